package Cvt.Graphic;

/**
 * Marks the utility graphs of a page (comments, curves, dynamic fields): they carry no model data
 * of their own.
 */
public interface ToolUtil {
}
