/*
 * Plain holder for an alert's detection flag, name, description and language-mismatch flag; name
 * and description start as empty strings, not null.
 */
package space.a.a;

public class AlertInfo implements Cloneable {

    public boolean isDetected;

    public String name = "";
    public String description = "";

    public boolean resultLangMismatch = false;
}
