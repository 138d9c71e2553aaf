/*
 * Work list of paths for a leftover scan that serves paths added in batches before falling back to
 * a set of root paths. Batch paths come out last-in first-out. When a batch limit is set, it also
 * keeps a per-batch countdown whose number of entries caps how many further batches addBatch
 * accepts.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.util.HeapSorter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class PathQueue {
    final AppLeftoverScanTask owner;

    private int rootCount;
    private String[] rootPaths;
    private int batchLimit;
    private boolean exhausted;
    private LinkedList<String> pendingPaths;
    private ArrayList<Integer> batchSizes;

    PathQueue(AppLeftoverScanTask outer){
        owner = outer;
        exhausted = false;
        rootPaths = null;
        rootCount = 0;
        pendingPaths = null;
        batchSizes = null;
        batchLimit = -1;
    }

    public void setRootPaths(String[] strings){
        rootPaths = strings;
        if(rootPaths != null){
            rootCount = rootPaths.length;
        }else{
            rootCount = 0;
        }
    }

    public void addBatch(List<String> paths){
        if(paths != null) {
            // Once the number of tracked batches reaches the limit, the new batch is dropped and
            // exhausted is set; with no limit, batchSizes is null and every batch is accepted.
            if (batchSizes != null && batchSizes.size() >= batchLimit) {
                exhausted = true;
            } else {
                if (pendingPaths == null) {
                    pendingPaths = new LinkedList<String>();
                }
                // An empty batch adds nothing and is not counted.
                if (!paths.isEmpty()) {
                    if (batchSizes != null) {
                        batchSizes.add(paths.size());
                    }
                    pendingPaths.addAll(paths);
                }
            }
        }
    }

    public String poll(){

        // Each poll first counts down the newest batch; an entry that would drop below zero is
        // removed and the next-newest is counted down instead, e.g. [2, 0] becomes [1].
        while(batchSizes != null && !batchSizes.isEmpty()){
            int l = batchSizes.remove(batchSizes.size() - 1);
            if(--l < 0) continue;
            batchSizes.add(l);
            break;
        }
        if(pendingPaths != null && !pendingPaths.isEmpty()){
            return pendingPaths.removeLast();
        }
        String ret = null;

        // Roots are used only when no batch path is left; when HeapSorter.partialSort reports
        // success, the last element of the active range is taken and its slot cleared.
        if(rootPaths != null && rootCount > 0 ){
            if(HeapSorter.partialSort(rootPaths,rootCount,1)){
                --rootCount;
                ret = rootPaths[rootCount];
                rootPaths[rootCount] = null;
            }
        }

        return ret;
    }

    public int size(){
        if((rootCount <= 0) && (pendingPaths == null || pendingPaths.isEmpty())){
            return 0;
        }

        return (pendingPaths == null || pendingPaths.isEmpty()?0:pendingPaths.size())
                +(rootPaths == null||rootCount < 0?0:rootCount);
    }

    public boolean isEmpty(){
        if(rootCount > 0) return false;
        return pendingPaths == null?true:pendingPaths.isEmpty();
    }

    public void setBatchLimit(int batchLimit) {
        this.batchLimit = batchLimit;
        if(this.batchLimit >= 0){
            this.batchSizes = new ArrayList<Integer>();
        }else{
            this.batchSizes = null;
        }
    }
}
