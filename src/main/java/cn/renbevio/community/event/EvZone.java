package cn.renbevio.community.event;

import cn.renbevio.community.bean.ZoneList;

/**
 * Event carrying the village picked in the village list: its id, the picked item, and the save
 * mode of the picker (0 means the picked village becomes the current one).
 */
public class EvZone {
    private int Id;
    private ZoneList Item;
    /**
     * The constructor does not set Save, so it reads 0, which makes the pick the current village,
     * unless setSave is called.
     */
    private int Save;

    public EvZone(int id, ZoneList item) {
        Id = id;
        Item = item;
    }

    public int getId() {
        return Id;
    }

    public ZoneList getItem() {
        return Item;
    }

    public int getSave() {
        return Save;
    }

    public void setSave(int save) {
        Save = save;
    }
}
