package render;

import java.util.ArrayList;

/**
 * EZFilter stand-in: a render that passes its frames on to target renders. It keeps the links the
 * pipeline makes; nothing is drawn.
 */
public class FilterNode extends OutputNode {
    public final ArrayList<OutputNode> targets = new ArrayList<>();

    public void addTarget(OutputNode target) {
        if (target != null && !targets.contains(target)) {
            targets.add(target);
        }
    }

    public void removeTarget(OutputNode target) {
        targets.remove(target);
    }
}
