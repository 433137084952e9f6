package codec;

/** Releases its owner when the last reference goes. */
public final class RefCounter {
    public int references;
    public final Owner owner;

    public RefCounter(Owner owner) {
        this.owner = owner;
    }

    public interface Owner {
        void release();
    }
}
