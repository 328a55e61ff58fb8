/*
 * Runs site_update.Main in a separate JVM whose working directory is a fresh temporary folder,
 * after writing template files and pages there, then checks the exit status, console output and
 * rewritten pages.
 */
package site_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    /**
     * Holds old header and footer content between CRLF lines; the expectations show only the
     * content between the tags being replaced.
     */
    private static final String PAGE = "<html>\r\n<header>old</header>\r\n<footer>old</footer></html>";

    @Rule
    public TemporaryFolder site = new TemporaryFolder();

    private File write(String path, String text) throws Exception {
        File file = new File(site.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    /**
     * Reads all combined output before waitFor so the child cannot block on a full pipe, and
     * passes that output as the assertion message when the status differs.
     */
    private String run(int status) throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The classpath points to target/classes relative to the test's working directory, so Main
        // must be compiled there first.
        Process process = new ProcessBuilder(java, "-cp", new File("target/classes").getAbsolutePath(), "site_update.Main")
                .directory(site.getRoot()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, status, process.waitFor());
        return output;
    }

    @Test
    public void updatesRootAndSubfolderPages() throws Exception {
        write("html-header.txt", "<a href=\"http://x.org\"><a href=\"/r\"><a href='#t'><a href=\"a.html\"><img src=\"i.png\"></a><a href='b.html'>\n");
        write("html-footer.txt", "<p>new</p>\n");
        File root = write("index.html", PAGE);
        File sub = write("sub/page.html", PAGE);
        File deep = write("sub/deeper/page.html", PAGE);
        File plain = write("plain.html", "<html>no tags</html>");

        String output = run(0);

        assertEquals("<html>\r\n<header>\n<a href=\"http://x.org\"><a href=\"/r\"><a href='#t'><a href=\"a.html\"><img src=\"i.png\"></a><a href='b.html'>\n</header>\r\n"
                + "<footer>\n<p>new</p>\n</footer></html>", Files.readString(root.toPath()));
        // In a first-level subfolder, relative href and src values gain a ../ prefix while http,
        // rooted and fragment links stay as they are.
        assertEquals("<html>\r\n<header>\n<a href=\"http://x.org\"><a href=\"/r\"><a href='#t'><a href=\"../a.html\"><img src=\"../i.png\"></a><a href='../b.html'>\n</header>\r\n"
                + "<footer>\n<p>new</p>\n</footer></html>", Files.readString(sub.toPath()));
        // The second-level page stays unchanged, so the page search does not reach that depth.
        assertEquals(PAGE, Files.readString(deep.toPath()));
        assertEquals("<html>no tags</html>", Files.readString(plain.toPath()));
        assertTrue(output, output.contains("Processing: ./sub/page.html"));
        assertTrue(output, output.contains("Failed to process: ./plain.html"));
    }

    @Test
    public void missingTemplateStopsBeforeAnyPage() throws Exception {
        write("html-header.txt", "<p>new</p>\n");
        File page = write("index.html", PAGE);

        // With the footer template absent the program exits with status 255 and leaves the page
        // untouched.
        assertTrue(run(255).contains("Can't find the footer or header files."));
        assertEquals(PAGE, Files.readString(page.toPath()));
    }

    @Test
    public void siteWithoutPagesIsReported() throws Exception {
        write("html-header.txt", "<p>new</p>\n");
        write("html-footer.txt", "<p>new</p>\n");

        assertTrue(run(0).contains("No files found"));
    }
}
