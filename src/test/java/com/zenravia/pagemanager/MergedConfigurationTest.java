/*
 * Checks how a MergedConfiguration read from its own XML combines with a fallback
 * XMLConfiguration. Its own child values and attributes win, the fallback fills in whatever it
 * lacks, and repeated children come from both sources.
 */
package com.zenravia.pagemanager;

import static org.junit.Assert.*;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.config.XMLConfiguration;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.List;
import org.junit.Test;

public class MergedConfigurationTest {

	@Test
	public void fallsBack() throws Exception {
		MergedConfiguration config = new MergedConfiguration(new StringReader(
			"<page a='own'><template>own</template><page-action>x</page-action></page>"));
		config.setFallBackConfiguration(new XMLConfiguration(new ByteArrayInputStream((
			"<page a='dir' b='dir'><template>main</template><title>T</title>"
			+ "<page-action>y</page-action></page>").getBytes())));
		assertEquals("own", config.getChildValue("template"));
		assertEquals("T", config.getChild("title").getValue());
		// The fallback's page-action "y" comes ahead of the own "x", so the merged list keeps both
		// and puts the fallback's children first.
		List actions = config.getChildren("page-action");
		assertEquals("y", ((Configuration) actions.get(0)).getValue());
		assertEquals("x", ((Configuration) actions.get(1)).getValue());
		assertEquals(2, actions.size());
		assertEquals("own", config.getAttribute("a"));
		assertEquals("dir", config.getAttribute("b"));
		assertEquals("T", config.getChildValue("title", "none"));
		assertEquals("dir", config.getAttribute("b", "none"));
		// The default is returned only because neither configuration has an attribute c. For b,
		// the fallback's "dir" takes precedence over the default.
		assertEquals("none", config.getAttribute("c", "none"));
	}
}
