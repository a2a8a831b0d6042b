package game;

import timing.LevelConfig;

/**
 * Adds no state or behavior; name and value are held by LevelConfig.
 */
public class NamedConstant extends LevelConfig {

  /**
   * Initializes a {@code NamedConstant} with the given name and value.
   *
   * @param name the identifier name of the constant
   * @param value the associated integer value
   */
  public NamedConstant(String name, int value) {
    super(name, value);
  }
}
