/*
 * Interface with one lookup that returns a list of strings for a given parent path.
 */
package space.a.a;

import java.util.ArrayList;

public interface StringListLookup {
	
	/**
	 * 获取某个路径下的直接子路径。只返回直接子路径，而非树形结构。
	 */
	public ArrayList<String> getSubPaths(String parentPath);

}
