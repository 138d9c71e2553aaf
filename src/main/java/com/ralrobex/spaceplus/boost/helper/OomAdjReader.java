/*
 * Reads a process's oom_adj score from /proc/<pid>/oom_adj, parsing the trimmed first line as an
 * integer; any failure, such as a missing file or a non-number, yields 0.
 */
package com.ralrobex.spaceplus.boost.helper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class OomAdjReader {
	public static int readOomAdj(int pid){
		int oom_adj = 0;

		try{   
			File file   =   new   File("/proc/"+ pid +"/oom_adj");
			FileInputStream   fis   =   new   FileInputStream(file);
			DataInputStream   dis   =   new   DataInputStream(fis);
			String oom_adj_str = dis.readLine().trim();  
			dis.close(); 
			oom_adj = Integer.valueOf(oom_adj_str);
		}catch(Exception e){
			oom_adj = 0;
		}
		return oom_adj;
	}
}
