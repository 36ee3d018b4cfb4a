/*
 * Abstract class declaring nothing; it has an empty body.
 */
package com.galnotec.live.room.archives.view;

public abstract class ArchivesPlaceholderG2 {}
