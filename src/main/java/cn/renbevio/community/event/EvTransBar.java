/*
 * Holds one boolean set at construction; FragmentCity posts it through EventBus.
 */
package cn.renbevio.community.event;

public class EvTransBar {
    private boolean Trans;

    public EvTransBar(boolean trans) {
        Trans = trans;
    }

    public boolean isTrans() {
        return Trans;
    }
}
