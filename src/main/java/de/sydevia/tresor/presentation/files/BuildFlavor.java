/*
 * Reports whether this is a production build by comparing two fixed names, which as written
 * differ, so it returns false.
 */
package de.sydevia.tresor.presentation.files;

public class BuildFlavor {
    public static boolean isProdBuild() {
        return "qa".equals("prod");
    }
}
