package cn.renbevio.community.event;

/**
 * Event asking the home tab to show a page; the type is the page index.
 */
public class EvHome {
    private int Type;

    /**
     * The type is fixed at construction and is read as a page index.
     */
    public EvHome(int type) {
        Type = type;
    }

    public int getType() {
        return Type;
    }
}
