// Stand-in for com.vincent, which no registry serves: only the names and members the program calls.
package com.vincent.videocompressor;

public class VideoController {
}
