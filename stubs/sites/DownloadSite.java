/*
 * Stand-in for the maker's download site and registration address, used by tests and tries
 * (see README). Not part of the program.
 */
package sites;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The maker's download site: the list of patch files and the patch files themselves, taken from
 * a folder given on the server's command line. The maker's registration address always refuses.
 */
public class DownloadSite implements Site {
    /** Host of the download site. */
    static final String HOST = "downloads.example";
    /** Folder of the version 4 files. */
    static final String DIST = "/software/lotto/dist/V4/";
    /** Name of the patch list. */
    static final String LIST = "PlexLottoPatchFiles.list";
    /** A patch file's name: ends in ".jar.patch.<n>". */
    static final Pattern PATCH = Pattern.compile(".+\\.jar\\.patch\\.(\\d+)");

    /** Folder holding the patch files, or null. */
    private File patchDir;

    /**
     * @param patchDir folder holding the patch files, may be null (no patches)
     */
    public DownloadSite(File patchDir) {
        this.patchDir = patchDir;
    }

    /**
     * @see Site#answer(Request)
     */
    public Reply answer(Request r) throws Exception {
        if (r.host.equals("www.vendor.example") && r.path.equals("/registry/jsp/register.jsp")) {
            return new Reply(403, "text/plain; charset=ISO-8859-1", Reply.latin1("Forbidden"));
        }
        if (!r.host.equals(HOST) || !r.path.startsWith(DIST)) {
            return null;
        }
        String name = r.path.substring(DIST.length());
        File[] patches = patches();
        if (name.equals(LIST)) {
            StringBuffer sb = new StringBuffer("# patch files\n");
            for (int i = 0; i < patches.length; i++) {
                sb.append(patches[i].getName()).append("\n");
            }
            return Reply.text(sb.toString());
        }
        for (int i = 0; i < patches.length; i++) {
            if (patches[i].getName().equals(name)) {
                return Reply.bytes(read(patches[i]), "application/octet-stream");
            }
        }
        return null;
    }

    /**
     * @return the patch files of the folder, by patch number
     */
    private File[] patches() {
        if (patchDir == null) {
            return new File[0];
        }
        File[] files = patchDir.listFiles(new FileFilter() {
            public boolean accept(File f) {
                return f.isFile() && PATCH.matcher(f.getName()).matches();
            }
        });
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator() {
            public int compare(Object a, Object b) {
                return Long.compare(number((File) a), number((File) b));
            }
        });
        return files;
    }

    /**
     * @param f a patch file
     * @return its patch number
     */
    private static long number(File f) {
        Matcher m = PATCH.matcher(f.getName());
        m.matches();
        return Long.parseLong(m.group(1));
    }

    private static byte[] read(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }
}
