/*
 * Common type of every statistics record that StatManger hands to a collector chosen by the
 * record's exact class.
 */
package cn.lt.game.statistics.entity;

/** A statistics record, saved through StatManger. */
public interface DataSuper {

	DataSuper copySelf();
}
