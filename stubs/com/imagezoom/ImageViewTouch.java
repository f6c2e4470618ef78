// Stand-in for com.imagezoom, which no registry serves: only the names and members the program calls.
package com.imagezoom;

public class ImageViewTouch {
}
