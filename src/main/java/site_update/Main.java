package site_update;

import java.io.File;
import java.util.ArrayList;

public class Main {

    /**
     * Resolved against the working directory, so the program must run from the site root.
     */
    private static final File fileHeader = new File("html-header.txt");
    private static final File fileFooter = new File("html-footer.txt");

    private static final String NOT_RELATIVE = "(?![\\w+.-]+:|/|#)";

    private static String textHeader;
    private static String textFooter;

    public static void main(String[] args) {

        loadDefaults();
        changeFiles();
    }

    private static void loadDefaults() {
        if (!fileHeader.exists() || !fileFooter.exists()) {
            System.err.println("Can't find the footer or header files.");
            // Stops before any page is read or rewritten.
            System.exit(-1);
        }

        textHeader = function.readAsString(fileHeader);
        textFooter = function.readAsString(fileFooter);
    }

    private static void changeFiles() {
        final ArrayList<File> files = function.findFilesFiltered(new File("."), ".html", 2);

        if (files != null && !files.isEmpty()) {

            //List of files!
            for (File file : files) {
                changeFile(file);
            }
            return;
        }

        System.err.println("No files found");
    }

    private static void changeFile(File file) {
        String content = function.readAsString(file);

        System.out.println("Processing: " + file.getPath());

        content = replaceText(content, "header", textHeader, file);
        content = replaceText(content, "footer", textFooter, file);

        // The file is rewritten even when neither section was found and the content is unchanged.
        function.SaveStringToFile(file, content);
    }

    private static String replaceText(String content, String tag, String newText, File file) {
        String tag1 = "<" + tag + ">";
        String tag2 = "</" + tag + ">";

        if (content.contains(tag1) && content.contains(tag2)) {
            //Change the tagged section
            String newTag = tag1 + "\n" + newText + tag2;
            newTag = handleFolderPages(file, newTag);

            int pos1 = content.indexOf(tag1);
            int pos2 = content.indexOf(tag2);

            String extract = content.substring(pos1, pos2 + tag2.length()); //The whole section, tags included
            // Every copy of the extracted section is replaced, not just the first one found.
            String newOutput = content.replace(extract, newTag);

            return newOutput;

        } else {
            System.err.println("Failed to process: " + file.getPath());
        }

        return content;
    }

    /**
     * Paths found from "." start with "." and the separator, so a top-level page has its last
     * separator at index 1. Any deeper page gets one "../" on every relative href and img src in
     * the inserted text; URLs with a scheme, root-relative links and anchors are left alone.
     */
    private static String handleFolderPages(File file, String newOutput) {
        //Fix the links for all the folder pages
        if (file.getPath().lastIndexOf(File.separator) >= 2) {
            //The page is in a folder
            newOutput = newOutput.replaceAll("href='" + NOT_RELATIVE, "href='../");
            newOutput = newOutput.replaceAll("href=\"" + NOT_RELATIVE, "href=\"../");
            newOutput = newOutput.replaceAll("img src=\"" + NOT_RELATIVE, "img src=\"../");
        }
        return newOutput;
    }
}
