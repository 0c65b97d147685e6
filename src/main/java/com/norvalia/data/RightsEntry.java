package com.norvalia.data;

/**
 * One entry of the member's service menu, as built by LoginService.buildServiceList.
 */
public class RightsEntry extends ServiceEntry {
}
