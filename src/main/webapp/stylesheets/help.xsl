<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows a help document: <help><title/><para/>...</help> -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>

  <xsl:template match="help">
    <div class="help"><xsl:apply-templates/><p><a href="/admin/help/index.html">Help contents</a></p></div>
  </xsl:template>

  <xsl:template match="title">
    <h1><xsl:apply-templates/></h1>
  </xsl:template>

  <xsl:template match="para">
    <p><xsl:apply-templates/></p>
  </xsl:template>
</xsl:stylesheet>
