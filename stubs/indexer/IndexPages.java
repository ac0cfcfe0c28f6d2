/*
 * Stand-in written for this project: the outside indexing tool that builds
 * the Lucene 1.4.3 index the Search module opens at <site root>/search/index.
 */
package indexer;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;

/**
 * Indexes every .html file below &lt;site root&gt;/pages: its text, tags left
 * out, as "contents"; its page path as "url"; the "title" property of its
 * .xconf, or else the page path, as "title".
 */
public class IndexPages {

    protected static final Pattern TITLE =
        Pattern.compile("<property name=\"title\">(.*?)</property>");

    public static void main(String[] inArgs) throws Exception {
        File pageRoot = new File(inArgs[0], "pages");
        IndexWriter writer = new IndexWriter(new File(inArgs[0], "search/index"),
            new StandardAnalyzer(), true);
        index(writer, pageRoot, "/");
        writer.optimize();
        writer.close();
    }

    protected static void index(IndexWriter inWriter, File inDir, String inPath) throws Exception {
        File[] files = inDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            String path = inPath + files[i].getName();
            if (files[i].isDirectory()) {
                index(inWriter, files[i], path + "/");
            } else if (path.endsWith(".html")) {
                String title = path;
                File config = new File(inDir, files[i].getName().replaceAll("\\.html$", ".xconf"));
                if (config.exists()) {
                    Matcher matcher = TITLE.matcher(read(config));
                    if (matcher.find()) {
                        title = matcher.group(1);
                    }
                }
                Document document = new Document();
                document.add(Field.UnStored("contents", read(files[i]).replaceAll("<[^>]*>", " ")));
                document.add(Field.Keyword("url", path));
                document.add(Field.Text("title", title));
                inWriter.addDocument(document);
            }
        }
    }

    protected static String read(File inFile) throws Exception {
        return new String(Files.readAllBytes(inFile.toPath()), "UTF-8");
    }
}
