/*
 * Creates or refreshes a "_fr" copy of default properties files: "msg.properties" is copied to
 * "msg_fr.properties" unless that copy exists and is newer. Paths come from the command-line
 * arguments, each split on the platform path separator, and main ignores copy2's return codes.
 */
package Cvt.Util;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <b>Titre  :</b> Update French properties<br>
 * <b>Description :</b> java UpdateFrProperties <Properties<br>
 */
public class UpdateFrProperties {
    static Pattern __preglocal = Pattern.compile("((_\\w+)+)$");
    static Pattern __pregpath = Pattern.compile("(^.*)\\.properties$");

    protected static short copy2(String path) {
        Matcher pathMatcher = __pregpath.matcher(path);
        // Returns -1 when the path does not end in ".properties".
        if (!pathMatcher.find()) return -1;

        // check pattern "_\w+"
        Matcher localeMatcher = __preglocal.matcher(pathMatcher.group(1));
        // A base name ending in "_" plus word characters returns -4, e.g. "msg_fr" or also
        // "my_messages", so locale files never act as sources.
        if (localeMatcher.find()) return -4;

        String defaultPath = pathMatcher.group(1) + ".properties";
        String frPath = pathMatcher.group(1) + "_fr.properties";

        File defaultFile = new File(defaultPath);
        if (!defaultFile.isFile()) {
            System.err.println("UpdateFrProperties(" + path + "): no find default properties");
            return -2;
        }
        File frFile = new File(frPath);

        // Equal timestamps still lead to a copy.
        if (frFile.exists() && (defaultFile.lastModified() < frFile.lastModified())) return 0;

        try {
            FileCopyUtility.copyFile(defaultFile, frFile);
            System.out.println("Generate '" + frPath + "'");
        } catch (IOException e) {
            System.err.println("UpdateFrProperties(" + path + "): " + e.getMessage());
            return -3;
        }

        return 0;
    }

    public static void main(String[] args) {
        for (int i = 0; i < args.length; i++) {
            StringTokenizer stPath = new StringTokenizer(args[i], File.pathSeparator);
            while (stPath.hasMoreTokens())
                copy2(stPath.nextToken());
        }
    }
}
