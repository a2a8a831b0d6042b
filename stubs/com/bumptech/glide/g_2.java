// Stands in for Glide's Priority (obfuscated g_2).
package com.bumptech.glide;

public class g_2 {
}
