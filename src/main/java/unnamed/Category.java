/*
 * Holds one topic row as read from the category table: its id, two names, phonetic text and a
 * drawable id.
 */
package unnamed;

public class Category {
    public int id;
    /** The topic's name in the learner's language. */
    public String name;
    public String ukrainian;
    public String phonetic;
    /**
     * Zero when the stored image name matches no drawable, because getIdentifier returns 0 then.
     */
    public int imageResId;

    public Category(int id, String name, String ukrainian, String phonetic, int imageResId) {
        this.id = id;
        this.name = name;
        this.ukrainian = ukrainian;
        this.phonetic = phonetic;
        this.imageResId = imageResId;
    }
}
