/*
 * Stand-in for the Java tutorial class components.TrayIconDemo, which is not served by any
 * package registry. Util.createImage uses only TrayIconDemo.class to find its resources.
 */
package components;

public class TrayIconDemo {
}
