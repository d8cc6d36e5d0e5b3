package com.hyphenate.chat;

/**
 * Stand-in for the IM SDK's EMMucSharedFile: a group's shared file, named only in a listener
 * callback; the stand-in has no shared files.
 */
public class EMMucSharedFile {
}
