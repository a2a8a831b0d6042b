/*
 * Stores a level's name and numeric id, set once by the constructor.
 */
package timing;

public abstract class LevelConfig {

  private int id;
  private String name;

  public LevelConfig(String name, int id) {
    this.id = id;
    this.name = name;
  }
}
