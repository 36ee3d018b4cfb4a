/*
 * Declares an empty public class that has no fields or methods.
 */
package com.galnotec.social.story.reply.imagepacker;

public class Album {
}
