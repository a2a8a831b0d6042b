// Stands in for Play In-App Review's ReviewInfo (obfuscated d8.b_2).
package d8;

public class b_2 {
}
