package milk.calendar.Model;

/**
 * One brand for BrandAdapter: the brand's id, its name and an image URL, where "" shows the
 * fallback drawable.
 */
public class BrandModel {
    private String id;
    private String name;
    private String image;

    public BrandModel(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /**
     * The brand pickers filter their rows through ArrayAdapter's filter, which matches this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
