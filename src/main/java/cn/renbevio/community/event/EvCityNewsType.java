package cn.renbevio.community.event;

/**
 * Event carrying the news category picked in the drawer menu: its id and name.
 */
public class EvCityNewsType {
    private int ID;
    private String Name;

    /**
     * Both values are fixed here, and the event has no setters.
     */
    public EvCityNewsType(int id, String name) {
        ID = id;
        Name = name;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
