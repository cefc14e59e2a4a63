/*
 * Accepts only names ending exactly in ".Presentation"; the match is case-sensitive and the
 * directory is ignored.
 */
import java.io.File;
import java.io.FilenameFilter;

class  PresentationFilter  implements FilenameFilter {
     public boolean accept(File dir, String name) {
         return name.endsWith(".Presentation");
     }
}
