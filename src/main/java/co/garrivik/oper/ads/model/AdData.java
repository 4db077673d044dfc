package co.garrivik.oper.ads.model;

/**
 * An ad handed on by the pipeline; every ad it reports is one.
 */
public class AdData extends AdBase {
    /**
     * Adds no fields; the adapters' init and load cast ad to this type.
     */
    public AdData(String name, String type) {
        super(name, type);
    }
}
