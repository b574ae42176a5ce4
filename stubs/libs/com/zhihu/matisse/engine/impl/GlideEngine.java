// Stand-in for Matisse 0.5 (com.zhihu.matisse): the Glide image engine handed to the picker.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
