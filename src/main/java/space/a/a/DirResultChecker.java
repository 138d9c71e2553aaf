/*
 * Static test that decides whether an exact directory query result counts as a hit, based on its
 * package info and result code.
 */
package space.a.a;

public class DirResultChecker {


    /**
     * 判断精确路径查询的结果是否命中：结果带有包名信息，且查询结果为2、3或5。
     * @return true，精确路径查询结果命中了；false，精确路径查询结果没有命中
     */
    public static boolean isDirResultMatched(DirQueryResult dqr) {
        boolean ret = false;

        // A null dqr throws NullPointerException; e.g. queryResult 3 with only a non-empty
        // pkgsMD5High64 gives true, while queryResult 3 with all three collections null or empty
        // gives false.
        if((dqr.pkgsMD5HexStrings != null && !dqr.pkgsMD5HexStrings.isEmpty()
                || (dqr.pkgsMD5High64 != null && !dqr.pkgsMD5High64.isEmpty())
                || (dqr.packageRegexs != null && !dqr.packageRegexs.isEmpty())
        )
                && (dqr.queryResult == 2
                || dqr.queryResult == 3
                || dqr.queryResult == 5
                ) ) {
            ret = true;
        }

        return ret;
    }
}
