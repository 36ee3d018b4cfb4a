/*
 * Marker interface with no methods, implemented by XMMap.
 */
package com.cq.library.mmap;

interface IMMap {

}
