/*
 * Plain holder for a lesson's name and content, set and read through getters and setters with no
 * checks or defaults.
 */
package asi.education.language.model;

public class Lesson {
    private String name;
    private String content;

    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public String getContent()
    {
        return content;
    }
    public void setContent(String content)
    {
        this.content = content;
    }
}
