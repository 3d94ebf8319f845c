package milk.calendar.POJO;

/**
 * One city for CustomCityAdapter, which shows its name.
 */
public class citypojo {
    private String name;

    public citypojo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
