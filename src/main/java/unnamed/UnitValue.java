package unnamed;

public final class UnitValue {
    /**
     * Single shared instance whose text form is "kotlin.Unit".
     */
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
