/*
 * Empty abstract base type with no members, so subclasses inherit no state or behavior.
 */
package com.cq.complaints.detail;

public abstract class ComplaintDetailBase {
}
