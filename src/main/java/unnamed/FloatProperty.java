/*
 * Reads and writes a float value on a given target object.
 */
package unnamed;

public abstract class FloatProperty {
    public abstract float getFloatValue(Object object);

    public abstract void setFloatValue(Object object, float value);
}
