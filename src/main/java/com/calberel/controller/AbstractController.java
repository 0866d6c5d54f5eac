/*
 * Gives every subclassing controller six generic CRUD and query endpoints. Each endpoint delegates
 * straight to the injected AbstractService and wraps the result in ResultDto or PageResult. Each
 * endpoint carries only the action part of its permission (save, delete, update, query). The
 * permission interceptor in WebAppConfig prefixes that action with the subclass's own
 * RequestMapping permission, so a subclass annotated with permission order exposes order.save,
 * order.query and so on.
 */
package com.calberel.controller;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calberel.annotations.RequestMapping;
import com.calberel.exception.BusinessException;
import com.calberel.request.RequestDto;
import com.calberel.response.PageResult;
import com.calberel.response.ResultDto;
import com.calberel.service.AbstractService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <p>
 * 控制器抽象
 * </p>
 */
public class AbstractController<Service extends AbstractService<? extends BaseMapper, T>, T> {


    protected Logger logger;
    /**
     * Named after the runtime subclass, because getClass() is resolved per instance.
     */
    protected Logger log = LoggerFactory.getLogger(getClass());


    /**
     * Resolved from the concrete Service type argument that the subclass declares.
     */
    @Autowired
    protected Service service;


    /**
     * Order values ascend from save (Integer.MAX_VALUE - 6) to page (Integer.MAX_VALUE - 1), which
     * fixes the relative place of these endpoints in the docs' x-order.
     */
    @RequestMapping(value = "/save", summary = "新增", permission = "save", order = Integer.MAX_VALUE - 6)
    public ResultDto<Boolean> save(@RequestBody RequestDto<T> requestDto) {
        return ResultDto.ok(service.save(requestDto.getData()));
    }


    @RequestMapping(value = "/deleteById/{id}", summary = "删除", permission = "delete", method = RequestMethod.DELETE, order = Integer.MAX_VALUE - 5)
    public ResultDto<Boolean> deleteById(@PathVariable("id") Long id) {
        return ResultDto.ok(service.removeById(id));
    }


    @RequestMapping(value = "/updateById", summary = "修改", permission = "update", method = RequestMethod.PUT, order = Integer.MAX_VALUE - 4)
    public ResultDto<Boolean> updateById(@RequestBody RequestDto<T> requestDto) {
        return ResultDto.ok(service.updateById(requestDto.getData()));
    }


    @RequestMapping(value = "/getById/{id}", summary = "查询单条", permission = "query", method = RequestMethod.GET, order = Integer.MAX_VALUE - 3)
    public ResultDto<T> getById(@PathVariable("id") Long id) {
        return ResultDto.ok(service.getById(id));
    }

    /**
     * list and page share the query permission with getById, so one grant covers all three reads.
     */
    @RequestMapping(value = "/list", summary = "查询列表", permission = "query", order = Integer.MAX_VALUE - 2)
    public ResultDto<List<T>> list(@RequestBody RequestDto<T> request) {
        return ResultDto.ok(service.list(request));
    }

    @RequestMapping(value = "/page", summary = "查询分页", permission = "query", order = Integer.MAX_VALUE - 1)
    public PageResult<T> page(@RequestBody RequestDto<T> request) throws BusinessException {
        return PageResult.of(service.page(request));
    }


}
