package betis.carkifelektr;

/**
 * A phrase category: the title shown to the player and the name of its phrase file,
 * assets/files/&lt;fileName&gt;.txt.
 */
public class Word {
    private final String name;
    private final String fileName;

    public Word(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }
}
