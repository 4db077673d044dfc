package co.garrivik.oper.nads.model;

/**
 * A rule or control of the config, for an ad type and optionally a page and a network name; an
 * empty page or name matches any.
 */
public class AdConfigEntry {
    public String type;
    public String page;
    public String name;
    /**
     * Kept as the config's text; nothing here parses or checks them.
     */
    public String expression;
    public String value;
}
