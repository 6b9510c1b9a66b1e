package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.jess.arms.integration.IRepositoryManager;

/**
 * Model of the gift screen; GiftContract.Model declares no requests, so it only keeps the
 * repository manager through which CommonService is reached.
 */
public class GiftModel implements GiftContract.Model {
    private final IRepositoryManager repositoryManager;

    public GiftModel(IRepositoryManager repositoryManager) {
        this.repositoryManager = repositoryManager;
    }
}
