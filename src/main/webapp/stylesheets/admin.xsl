<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the XML of an admin page (HTML with WebList and WebTree documents inside) into HTML:
     a selectable list item becomes a checkbox named after its list, a leaf of a tree a link and
     any other tree node its name. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:list="http://www.webui.example/xmlns/WebUI/List"
    xmlns:tree="http://www.webui.example/xmlns/WebUI/Tree"
    xmlns:user="http://www.zenravia.com/xmlns/User"
    xmlns:group="http://www.zenravia.com/xmlns/Group"
    exclude-result-prefixes="list tree user group">
  <xsl:output method="html"/>

  <xsl:template match="list:list">
    <ul><xsl:for-each select="*"><li><xsl:apply-templates select="."/></li></xsl:for-each></ul>
  </xsl:template>

  <xsl:template match="list:selectable-item">
    <input type="checkbox" name="{../@name}" value="{.}"/><xsl:apply-templates/>
  </xsl:template>

  <xsl:template match="user:user">
    <a href="/admin/user.html?username={.}"><xsl:value-of select="."/></a>
  </xsl:template>

  <xsl:template match="group:group">
    <a href="/admin/group.html?groupname={.}"><xsl:value-of select="."/></a>
  </xsl:template>

  <xsl:template match="tree:tree|tree:children">
    <ul><xsl:for-each select="tree:node"><li><xsl:apply-templates select="."/></li></xsl:for-each></ul>
  </xsl:template>

  <xsl:template match="tree:node">
    <a href="{@url}"><xsl:value-of select="tree:name"/></a><xsl:apply-templates select="tree:children"/>
  </xsl:template>

  <xsl:template match="tree:node[@leaf = 'false']">
    <xsl:value-of select="tree:name"/><xsl:apply-templates select="tree:children"/>
  </xsl:template>

  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>
</xsl:stylesheet>
