/*
 * Holds one shared constant: the classpath folder containing image resources.
 */
package kuro;

public class CONSTANTS
{
    public static final String IMAGES_PATH = "/kuro/Resources/Images/";
}
