/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.galnotec.social.story.publish;

public abstract class PublishStepBase {
}
