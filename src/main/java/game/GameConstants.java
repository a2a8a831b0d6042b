/*
 * Holds two pairs of four-entry arrays that are indexed together, the way CircleGame draws
 * indices: colorNames with colorValues, and directionNames with colorResIds.
 */
package game;

import com.renlazo.hairstylephoto.ResourceIds;

public interface GameConstants {
  int[] colorValues = {
    -65536, -16776961, -16777216, -16711936
  };
  String[] colorNames = { "RED", "BLUE", "BLACK", "GREEN" };
  int[] colorResIds = {
    ResourceIds.arrowDown, ResourceIds.arrowLeft, ResourceIds.arrowRight, ResourceIds.arrowUp
  };
  String[] directionNames = {
    "DOWN", "LEFT", "RIGHT", "UP"
  };
}
