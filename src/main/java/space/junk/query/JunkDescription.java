package space.junk.query;

/**
 * The text of a rule: the name of what the folder holds, with its warning if it has one.
 */
public class JunkDescription {

    /**
     * The rule's name alone when its alert is null or empty, otherwise "name: alert".
     */
    public String description;
}
