package space.cloud.query;

/**
 * The answer of ResidualCloudQuery.queryPackage: the folders the rules give to one package.
 */
public class PkgQueryData {

    /**
     * ResidualCloudQuery always sets it before returning the data.
     */
    public PkgQueryResult result;
}
