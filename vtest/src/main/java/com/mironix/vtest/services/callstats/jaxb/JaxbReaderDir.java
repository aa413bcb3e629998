/*
 * Loads task log XML files from a set of log directories into JAXB CallStats objects, grouped by
 * directory name. processDir takes every subdirectory of one parent, and both processDirs
 * overloads end in the File[] version. That version keeps only files named log-task*.xml that are
 * not listed for exclusion, and requires every directory to hold as many such files as the first.
 * The result maps each directory's name to the stats read from its files, in the order the
 * directories were given.
 */
package com.mironix.vtest.services.callstats.jaxb;

import com.mironix.vtest.callstats.jaxb.CallStats;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JaxbReaderDir {

    public static void main(String[] args) throws IOException, Exception {

        JaxbReaderDir pgm = new JaxbReaderDir();

        if (args.length == 0) {
            error("Missing directory name");
            return;
        }
        String dirname = args[0];
        pgm.processDir(dirname);
    }

    public Map<String, List<CallStats>> processDir(String dirname) throws IOException, Exception {

        debug("DIR: " + dirname);
        File dir = new File(dirname);
        File[] subdirs = dir.listFiles(new DirFilter());
        // listFiles returns null when the path is not a readable directory. An existing directory
        // with no subdirectories gives an empty array, which processDirs rejects instead.
        if (subdirs == null) {
            throw new IOException("No log directories in " + dir);
        }
        return processDirs(subdirs, null);
    }

    /**
     * Turns path strings into File objects one to one; a null array throws NullPointerException.
     */
    public Map<String, List<CallStats>> processDirs(String[] sdirs, String[] excludeFiles) throws IOException, Exception {
        File[] subdirs = new File[sdirs.length];
        int j = 0;
        for (String sdir : sdirs) {
            subdirs[j++] = new File(sdir);
        }
        return processDirs(subdirs, excludeFiles);
    }

    public Map<String, List<CallStats>> processDirs(File[] subdirs, String[] excludeFiles) throws IOException, Exception {

        if (subdirs == null || subdirs.length == 0) {
            throw new IOException("No log directories");
        }
        debug("#Subdir: " + subdirs.length);

        // <LogDir, <Stats> List>
        Map<String, List<CallStats>> map = new LinkedHashMap<>();

        // -1 marks that no directory has been counted yet; the first directory's file count then
        // becomes the count required of all the rest.
        int ntasks = -1;

        // Build the list of CallStats objects
        // for each directory

        for (File subdir : subdirs) {
            debug("Subdir: " + subdir);
            String sname = subdir.getName();

            File[] tfiles = subdir.listFiles(new TaskFilter(excludeFiles));
            if (tfiles == null) {
                throw new IOException("No log XML files in " + subdir);
            }

            List<CallStats> statsList = new ArrayList<>();
            // Keys are bare directory names. Two directories with the same name in different
            // parents share one key, and the later list replaces the earlier one.
            map.put(sname, statsList);

            // Based on # task files in first directory
            if (ntasks == -1) {
                ntasks = tfiles.length;
            } else if (ntasks != tfiles.length) {
                // For example, 4 task files in the first directory and 3 in the second stop the
                // whole load with this exception.
                throw new Exception("Expecting " + ntasks + " task XML files in " + subdir);
            }

            // Read each XML log file and create a Stats object.
            // Store it in a list based on the log directory                
            debug("\tsubdir=" + sname + " #tfiles=" + tfiles.length);
            // Files are read in whatever order listFiles returns, which the platform does not
            // guarantee, so list positions need not match between directories.
            for (File tfile : tfiles) {
                debug("\t\tsubdir=" + sname + " tfile=" + tfile.getName());

                // XML to POJO object
                CallStats stats = JaxbCallStatsUtils.read(tfile);
                statsList.add(stats);
            }
        }
        debug("#map=" + map.size());
        return map;
    }

    class DirFilter implements FileFilter {

        @Override
        public boolean accept(File file) {
            return file.isDirectory();
        }
    }

    class TaskFilter implements FileFilter {

        Set<String> set = new HashSet<>();

        TaskFilter(String[] excludeFiles) {
            if (excludeFiles != null) {
                for (String file : excludeFiles) {
                    set.add(file);
                }
            }
        }

        @Override
        public boolean accept(File file) {

            String fname = file.getName();
            // Matching is case-sensitive, and the exclusion set holds bare file names, not paths.
            return fname.startsWith("log-task") && fname.endsWith(".xml") && !set.contains(fname);
        }
    }

    FileTimeComparator fileTimeComparator = new FileTimeComparator();

    /**
     * Orders files by last-modified time, oldest first; equal times compare as 0.
     */
    class FileTimeComparator implements Comparator {

        @Override
        public int compare(Object first, Object second) {

            // compare the modified time of the files 
            File f1 = (File) first;
            File f2 = (File) second;

            long t1 = f1.lastModified();
            long t2 = f2.lastModified();

            if (t1 == t2) {
                return 0;
            }
            if (t1 < t2) {
                return -1;
            }
            return +1;
        }
    }

    static void debug(Object msg) {
        System.out.println("JaxbReaderDir: " + msg);
    }

    static void info(Object msg) {
        System.out.println(msg);
    }

    static void error(Object msg) {
        System.out.println("ERROR: " + msg);
    }
}
