/*
 * Stage whose prepare, release and setStatus do nothing, and whose execute returns Status.SUCCESS
 * for any input.
 */
package unnamed;

public final class NoOpStage extends Stage {
    @Override
    public final void prepare(StageInput stageInput) {
    }

    @Override
    public final void release() {
    }

    @Override
    public final void setStatus(Status status) {
    }

    @Override
    public final Status execute(StageInput stageInput) {
        return Status.SUCCESS;
    }
}
