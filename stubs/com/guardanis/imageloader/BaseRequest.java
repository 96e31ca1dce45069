// Stand-in for the Guardanis image loader's request type, which no registry here serves; the SDK only holds it.
package com.guardanis.imageloader;

public class BaseRequest {
}
